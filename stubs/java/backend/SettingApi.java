package backend;

/** Part of the backend stand-in (see BackendStandIn). */
public class SettingApi {

    void register(BackendStandIn b) {
    }
}
