/*
 * Acts as a Maven workspace reader, so findArtifact is asked about each artifact before the
 * repositories are. It answers only classifier-less jars of aar-packaged artifacts, and builds the
 * answer on first use: resolveAar fetches the .aar from the project's remote repositories, unpack
 * copies the wanted entries into the local repository, and merge joins the jars through a
 * temporary file. That unpacked directory is the state shared by all calls and by later builds.
 * Once classes-merged.jar exists, it is returned straight away and the .aar is not read again.
 */
package com.example.mailorganizer.build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.LegacySupport;
import org.apache.maven.project.MavenProject;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.repository.WorkspaceReader;
import org.eclipse.aether.repository.WorkspaceRepository;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.resolution.ArtifactResolutionException;

/**
 * Answers a request for the jar of an artifact whose POM says packaging aar with the classes of its
 * .aar: the .aar is resolved, unpacked to {@code <localRepo>/.aar-unpacked/G/A/V/} (classes.jar,
 * libs/, res/, R.txt, AndroidManifest.xml, where the resource step finds them) and its classes.jar,
 * merged with libs/*.jar, is returned.
 */
@Named("aar")
@Singleton
public class AarWorkspaceReader implements WorkspaceReader {
    private final WorkspaceRepository repository = new WorkspaceRepository("aar");

    @Inject
    private RepositorySystem system;

    @Inject
    private LegacySupport legacySupport;

    @Override
    public WorkspaceRepository getRepository() {
        return repository;
    }

    @Override
    public List<String> findVersions(Artifact artifact) {
        // Offers no versions, so version ranges are never resolved against this reader; it only
        // maps an exact version to a file.
        return Collections.emptyList();
    }

    @Override
    public synchronized File findArtifact(Artifact artifact) {
        // A request for a POM, a classified jar or the .aar itself gets null and is left to the
        // repositories.
        if (!"jar".equals(artifact.getExtension()) || !artifact.getClassifier().isEmpty()) {
            return null;
        }
        MavenSession session = legacySupport.getSession();
        // Without a running session there is no local repository to look in, so nothing is
        // answered.
        if (session == null) {
            return null;
        }
        RepositorySystemSession repoSession = session.getRepositorySession();
        File base = repoSession.getLocalRepository().getBasedir();
        // For com.example.lib:widget:1.2 the POM looked for is
        // <localRepo>/com/example/lib/widget/1.2/widget-1.2.pom: the directory uses the base
        // version and the file name the full version, matching the local repository's layout for
        // snapshots.
        String dir = artifact.getGroupId().replace('.', '/') + "/" + artifact.getArtifactId() + "/"
                + artifact.getBaseVersion();
        File pom = new File(base, dir + "/" + artifact.getArtifactId() + "-" + artifact.getVersion() + ".pom");
        try {
            // The POM must already be a local file and contain exactly the text
            // <packaging>aar</packaging>; other spacing or a POM not yet downloaded leaves the
            // request to the repositories.
            if (!pom.isFile() || !new String(Files.readAllBytes(pom.toPath()), StandardCharsets.UTF_8)
                    .contains("<packaging>aar</packaging>")) {
                return null;
            }
            File unpacked = new File(base, ".aar-unpacked/" + dir);
            File merged = new File(unpacked, "classes-merged.jar");
            // The merged jar is the last thing written, so its presence marks a finished unpack;
            // after an interrupted run the next call unpacks and merges again over the partial
            // files.
            if (!merged.isFile()) {
                unpack(resolveAar(session, repoSession, artifact), unpacked);
                merge(unpacked, merged);
            }
            return merged;
        } catch (IOException | ArtifactResolutionException e) {
            // Failures to read, resolve or unpack stop the build with the artifact named, rather
            // than falling back to the repositories.
            throw new IllegalStateException("Cannot use the AAR of " + artifact, e);
        }
    }

    private File resolveAar(MavenSession session, RepositorySystemSession repoSession, Artifact artifact)
            throws ArtifactResolutionException {
        // The remote repositories come from the project being built, or from the top-level project
        // when no project is current.
        MavenProject project = session.getCurrentProject() != null ? session.getCurrentProject()
                : session.getTopLevelProject();
        // Same coordinates with extension aar and no classifier: this request fails findArtifact's
        // jar check, so it is resolved from the repositories and does not loop back here.
        Artifact aar = new DefaultArtifact(artifact.getGroupId(), artifact.getArtifactId(), "", "aar",
                artifact.getVersion());
        return system.resolveArtifact(repoSession,
                new ArtifactRequest(aar, project.getRemoteProjectRepositories(), null)).getArtifact().getFile();
    }

    private static void unpack(File aar, File target) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar.toPath()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String name = entry.getName();
                // Only these parts of the .aar are kept; every other entry is skipped.
                boolean wanted = name.equals("classes.jar") || name.equals("R.txt")
                        || name.equals("AndroidManifest.xml") || name.startsWith("res/")
                        || (name.startsWith("libs/") && name.endsWith(".jar"));
                // Directory entries are skipped because parent directories are made per file, and
                // names containing .. are skipped so that no entry is written outside target.
                if (!wanted || entry.isDirectory() || name.contains("..")) {
                    continue;
                }
                File out = new File(target, name);
                out.getParentFile().mkdirs();
                // Files.copy reads the ZipInputStream only to the end of the current entry;
                // REPLACE_EXISTING lets a repeated unpack overwrite files left by an earlier one.
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** classes.jar with the entries of libs/*.jar added; the first of two equal names wins. */
    private static void merge(File unpacked, File merged) throws IOException {
        // The jar is built under a temporary name and moved into place only after its stream is
        // closed.
        File tmp = new File(unpacked, "classes-merged.tmp");
        // listFiles gives null when libs/ is missing, and its order is unspecified, so which of
        // two lib jars wins for the same name can differ between systems.
        File[] libs = new File(unpacked, "libs").listFiles();
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(tmp.toPath()))) {
            Set<String> seen = new HashSet<>();
            // classes.jar goes first, so its entries win over those of the same name in libs; seen
            // carries names across all jars.
            copyEntries(new File(unpacked, "classes.jar"), out, seen);
            if (libs != null) {
                for (File lib : libs) {
                    copyEntries(lib, out, seen);
                }
            }
        }
        Files.move(tmp.toPath(), merged.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void copyEntries(File jar, JarOutputStream out, Set<String> seen) throws IOException {
        // A missing jar, such as an .aar without classes.jar, adds nothing.
        if (!jar.isFile()) {
            return;
        }
        try (ZipFile zip = new ZipFile(jar)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // seen.add gives false for a name already written, so a duplicate such as each
                // jar's META-INF/MANIFEST.MF is dropped instead of making putNextEntry throw a
                // ZipException.
                if (entry.isDirectory() || !seen.add(entry.getName())) {
                    continue;
                }
                // Only the name is carried over; the source entry's time and compression settings
                // are not.
                out.putNextEntry(new JarEntry(entry.getName()));
                try (InputStream in = zip.getInputStream(entry)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
