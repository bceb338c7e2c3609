// Stands in for the maker's API servers (see ApiStandIn): the hhc program's own paths (com.jalsalia.vshhc) under sdk.api.domain, each answer computed from the data
// file and the state (StandInData).
package apistandin;

final class HhcPaths {

    private HhcPaths() {
    }

    static void register() {
    }
}
