/*
 * A JUnit rule that RulesTest and PreviewTest apply so that no Koin is left running after each of
 * their tests.
 */
package com.example.mailorganizer

import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * Stops Koin after each test, whether it passed or not: every test's Application starts it anew.
 */
class StopKoinRule : ExternalResource() {
    override fun after() {
        stopKoin()
    }
}
