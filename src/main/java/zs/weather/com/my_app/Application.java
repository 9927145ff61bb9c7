package zs.weather.com.my_app;

/**
 * 应用入口（AndroidManifest 中的 ".Application"），保存全局唯一实例
 */
public class Application extends android.app.Application {

    private static Application sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * The instance is set in onCreate, so it is null before the application has been created.
     */
    public static Application getInstance() {
        return sInstance;
    }
}
