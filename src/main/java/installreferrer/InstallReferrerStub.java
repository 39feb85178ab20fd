package installreferrer;

import android.os.Binder;
import android.os.IInterface;

/**
 * Base class for binder stubs.
 */
public abstract class InstallReferrerStub
		extends Binder
		implements IInterface
{}
