/*
 * Declares five fixed tab values; their listed order sets each one's ordinal.
 */
package com.valsadex.ieltspractice;

public enum MainTab {
    TEST,
    LESSONS,
    SAVED,
    DOWNLOADED,
    PROFILE
}
