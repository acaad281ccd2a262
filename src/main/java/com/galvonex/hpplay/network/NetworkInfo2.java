package com.galvonex.hpplay.network;

/**
 * The phone's current network as far as casting cares: whether there is one and its IPv4 address
 * and prefix length.
 */
public class NetworkInfo2 {
    private final boolean available;
    private final String ip;
    private final int prefixLength;

    private NetworkInfo2(boolean available, String ip, int prefixLength) {
        this.available = available;
        this.ip = ip;
        this.prefixLength = prefixLength;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getIp() {
        return ip;
    }

    public int getPrefixLength() {
        return prefixLength;
    }

    public static class NetworkInfoBuilder {
        private final NetworkUtils.CurrentNetwork network;

        public NetworkInfoBuilder(NetworkUtils.CurrentNetwork network) {
            this.network = network;
        }

        public NetworkInfo2 build() {
            if (network == null || network.ip == null) {
                return new NetworkInfo2(false, null, 0);
            }
            return new NetworkInfo2(true, network.ip, network.prefixLength);
        }
    }
}
