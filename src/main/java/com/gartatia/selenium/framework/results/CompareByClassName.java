package com.gartatia.selenium.framework.results;

import java.util.Comparator;

/**
 * Orders results by class name only, so each class gets a single heading in the report tables.
 */
class CompareByClassName implements Comparator<TestCaseResult>
{
    // Used for sorting in ascending order of class name
    public int compare(TestCaseResult res1, TestCaseResult res2)
    {
        return res1.getClassName().compareTo(res2.getClassName());
    }
}
