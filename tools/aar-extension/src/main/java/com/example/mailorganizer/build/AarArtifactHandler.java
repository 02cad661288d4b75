/*
 * Registers a Maven artifact handler named aar that gives aar dependencies the jar extension and
 * the java language and puts them on the class path, so Maven asks for a jar.
 */
package com.example.mailorganizer.build;

import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.maven.artifact.handler.DefaultArtifactHandler;

/**
 * Dependencies of type aar are asked for as jars and put on the class path; AarWorkspaceReader
 * answers those requests with the library's classes.
 */
@Named("aar")
@Singleton
public class AarArtifactHandler extends DefaultArtifactHandler {
    public AarArtifactHandler() {
        super("aar");
        setExtension("jar");
        setLanguage("java");
        setAddedToClasspath(true);
    }
}
