package disguiser.mock.sdk.core.config;

/**
 * The mock-case screen's settings for this process: the test case last chosen and whether cases update
 * from the server.
 */
public final class MockSettings {

    private static String testCaseId;
    private static boolean updateEnabled;

    private MockSettings() {
    }

    public static String getTestCaseId() {
        return testCaseId;
    }

    public static void setTestCaseId(String id) {
        testCaseId = id;
    }

    public static void setUpdateEnabled(boolean enabled) {
        updateEnabled = enabled;
    }
}
