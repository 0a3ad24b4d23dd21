package app.uikit.radiobutton;

/**
 * com.huawei.uikit.hwradiobutton 构建配置
 */
public final class RadioButtonBuildConfig {

    /**
     * 是否为Debug版本
     */
    public static final boolean DEBUG = false;

    /**
     * 库包名
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.hwradiobutton";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 构建风味
     */
    public static final String FLAVOR = "";

    /**
     * 版本号
     */
    public static final int VERSION_CODE = 102313;

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.0.2.313";

}
