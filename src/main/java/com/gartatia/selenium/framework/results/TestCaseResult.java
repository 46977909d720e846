package com.gartatia.selenium.framework.results;

import com.gartatia.selenium.framework.utils.Logger;

import java.util.List;

import org.testng.ITestResult;

/**
 * This class holds the result object for each test case after execution
 *
 *
 */
public class TestCaseResult {

    private ITestResult tResult;
    
    /**
     * Keeps the TestNG result itself, so every getter reads it live.
     */
    public TestCaseResult(ITestResult tr) {
        tResult = tr;
    }

    public String getClassName() {
        return tResult.getTestClass().getName();
    }

    public String getMethodName() {
        return tResult.getName();
    }

    public int getStatus() {
        return tResult.getStatus();
    }

    public ITestResult getTestResult() {
        return tResult;
    }
    
    public String getReason() {
        // Last logged line of the test
        List<String> sLogList = Logger.getOutput(tResult);
        // Throws IndexOutOfBoundsException when the test logged nothing, because index -1 is
        // requested.
        return sLogList.get(sLogList.size()-1);
    }
}
