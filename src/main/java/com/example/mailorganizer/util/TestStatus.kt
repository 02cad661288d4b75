/*
 * Names the four states a test can be in: None, Start, Complete and Failed.
 */
package com.example.mailorganizer.util

enum class TestStatus {
    None,
    Start,
    Complete,
    Failed
}
