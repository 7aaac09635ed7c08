package backend;

/** Part of the backend stand-in (see BackendStandIn). */
public class ShopApi {

    void register(BackendStandIn b) {
    }
}
