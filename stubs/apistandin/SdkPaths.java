// Stands in for the maker's API servers (see ApiStandIn): the SDK's paths (com.synerel.sdk: sign-in, areas, addresses, cart, checkout, orders, pay types) under sdk.api.domain, each answer computed from the data
// file and the state (StandInData).
package apistandin;

final class SdkPaths {

    private SdkPaths() {
    }

    static void register() {
    }
}
