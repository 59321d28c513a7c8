/*
 * Holds the settings an AnucClient call reads: timeouts, attempt count, keep-alive, chunked mode,
 * buffer size and redirect following, with defaults given at declaration. The fields are
 * package-private, so AnucClient reads mAttempts, mKeepAlive and mBufferSize directly.
 */
package cz.obrirel.anuc;

public class AnucConfig {

    int mConnectionTimeout = 10000;
    int mReadTimeout = 10000;
    int mWriteTimeout = 10000;
    /**
     * call makes this many attempts in total when failures are retried.
     */
    int mAttempts = 3;
    /**
     * False makes call disconnect each connection after its response is read.
     */
    boolean mKeepAlive = false;
    boolean mUseChunkedData = false;
    /**
     * Has no setter here. A value of 0 or less makes call use the default buffer size of the
     * buffered streams.
     */
    int mBufferSize = 8 * 1024;
    boolean mFollowRedirects = true;

    public AnucConfig() {
    }

    /**
     * Copies all eight fields; cfg must be non-null.
     */
    public AnucConfig(AnucConfig cfg) {
        this.mConnectionTimeout = cfg.mConnectionTimeout;
        this.mReadTimeout = cfg.mReadTimeout;
        this.mWriteTimeout = cfg.mWriteTimeout;
        this.mAttempts = cfg.mAttempts;
        this.mKeepAlive = cfg.mKeepAlive;
        this.mUseChunkedData = cfg.mUseChunkedData;
        this.mBufferSize = cfg.mBufferSize;
        this.mFollowRedirects = cfg.mFollowRedirects;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public void setConnectionTimeout(int timeout) {
        this.mConnectionTimeout = timeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public void setReadTimeout(int timeout) {
        this.mReadTimeout = timeout;
    }

    public void setWriteTimeout(int timeout) {
        this.mWriteTimeout = timeout;
    }

    public int getWriteTimeout() {
        return mWriteTimeout;
    }

    public int getAttemptCount() {
        return mAttempts;
    }

    public void setAttemptCount(int attemptCount) {
        this.mAttempts = attemptCount;
    }

    public boolean isKeepAlive() {
        return mKeepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.mKeepAlive = keepAlive;
    }

    public boolean useChunkedData() {
        return mUseChunkedData;
    }

    public void setUseChunkedData(boolean useChunkedData) {
        this.mUseChunkedData = useChunkedData;
    }

    public void setFollowRedirects(boolean followRedirects){
        this.mFollowRedirects = followRedirects;
    }

    public boolean getFollowRedirects(){
        return mFollowRedirects;
    }

}
