/*
 * Holds the process-wide file-logging settings that LogFileUtils and Logger2 read on every write;
 * setters return this so calls can be chained. Logging starts disabled and folderPath starts null.
 */
package app.log;

public class LogConfig {

    private static final String defaultFileName = "app_log.log";

    private static final int defaultSizeKb = 1000;

    private String folderPath;

    private String fileName = defaultFileName;

    /**
     * 1000 KB in decimal units: 1,000,000 bytes.
     */
    private long maxFileSize = defaultSizeKb * 1000L;

    private boolean enabled;

    public static LogConfig getInstance() {

        return LogConfigHolder.instance;

    }

    public long getMaxFileSize() {

        return maxFileSize;

    }

    /**
     * Takes decimal megabytes, so 2 gives 2,000,000 bytes; the default equals 1.
     */
    public LogConfig setMaxFileSize(long sizeInMegaByte) {

        this.maxFileSize = sizeInMegaByte * 1000L * 1000L;

        return this;

    }

    public LogConfig setFileName(String fileName) {

        this.fileName = fileName;

        return this;

    }

    public LogConfig setEnabled(boolean enabled) {

        this.enabled = enabled;

        return this;

    }

    public LogConfig setFolderPath(String folderPath) {

        this.folderPath = folderPath;

        return this;

    }

    public String getFileName() {

        return fileName;

    }

    public String getFolderPath() {

        return folderPath;

    }

    public boolean isEnabled() {

        return enabled;

    }

    /**
     * 延迟加载
     */

    private static class LogConfigHolder {

        /**
         * Built on the first getInstance call; class initialization makes that happen once.
         */
        private static final LogConfig instance = new LogConfig();

    }

}
