// Stand-in for the vendor liveness SDK (Advance.ai), a device/vendor service that cannot be had: Market.
package ai.advance.liveness.lib;

public enum Market {
    Indonesia
}
