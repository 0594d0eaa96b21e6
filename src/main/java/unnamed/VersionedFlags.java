package unnamed;

/**
 * Version and flags accessors.
 */
public interface VersionedFlags extends Flagged {

	/**
	 * Access to the version value.
	 */
	int getVersion();

	/**
	 * Access to the flag bits.
	 */
	int getFlags();

	void setVersion(int version);

	void setFlags(int flags);
}
