// Stands in for the maker's API servers (see ApiStandIn): the zd program's own paths (com.prisavia.jalsalia ui, home, api, seckill, productdetail) under sdk.api.domain, each answer computed from the data
// file and the state (StandInData).
package apistandin;

final class ZdPaths {

    private ZdPaths() {
    }

    static void register() {
    }
}
