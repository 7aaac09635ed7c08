package backend;

/** Part of the backend stand-in (see BackendStandIn). */
public class ChartApi {

    void register(BackendStandIn b) {
    }
}
