// Stands in for the maker's API servers (see ApiStandIn): the purchase program's paths and router.do services under jalsalia.api.host, each answer computed from the data
// file and the state (StandInData).
package apistandin;

final class PurchasePaths {

    private PurchasePaths() {
    }

    static void register() {
    }
}
