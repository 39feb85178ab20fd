/*
 * Immutable record of a package name, a signature and a trusted flag, read through package-private
 * getters.
 */
package app.connection;

public final class ServerConfig
{
    private final boolean trusted;
    private final String packageName;
    private final String signature;
	
	
    final boolean isTrusted() {
        return this.trusted;
    }

    final String getPackageName() {
        return this.packageName;
    }

    final String getSignature() {
        return this.signature;
    }

    /**
     * Only packageName, signature and trusted are stored; b and n are accepted but not kept.
     */
    public ServerConfig(final String packageName, final String signature, final boolean b, final int n, final boolean trusted) {
        super();
        this.packageName = packageName;
        this.signature = signature;
        this.trusted = trusted;
    }
}
