package cz.obrirel.anuc;

import cz.obrirel.anuc.connectionwrapper.AbstractConnectionWrapper;
import cz.obrirel.anuc.connectionwrapper.BasicHttpConnectionWrapper;
import cz.obrirel.anuc.json.JsonUnmarschaller;
import cz.obrirel.anuc.unmarschaller.AbstractDataUnmarschaller;

import java.util.concurrent.Executor;

/**
 * Class {@code AnucRequestBuilder} represents builder class for
 * creating {@code CallRequest} object.
 * Warning: NOT SUITABLE for parallel attempts to create the CallRequest.
 */
public class AnucRequestBuilder {

    private int mPriority;
    private Executor mExecutor;
    private CallHandler mCallHandler;
    private AbstractConnectionWrapper mConnectionWrapper;
    private AbstractDataUnmarschaller mDataUnmarschaller;
    private String mRequestMethod;
    private boolean mSendData;
    private AnucConfig mConfig;
    private Object mTag;

    /**
     * Constructor.
     */
    public AnucRequestBuilder() {
        // Default priority, kept until setPriority overrides it; the builder is reused, so a set
        // priority carries over to later requests.
        mPriority = 100;
    }

    /**
     * Creates the GET CallRequest.
     * @param url   URL of requested service
     * @param urlParams url query String
     * @return CallRequest representing the request
     */
    public CallRequest get(String url,
                                  AnucPair... urlParams) {
        mRequestMethod = "GET";
        // GET and DELETE pass false, so the params are sent in the URL query rather than as a
        // request body.
        mSendData = false;

        return createTask(url, urlParams);
    }

    /**
     * Creates the POST CallRequest.
     * @param url   URL of requested service
     * @param params Params object containing POST request data
     * @return CallRequest representing the request
     */
    public CallRequest post(String url,
                                   AnucPair... params) {
        mRequestMethod = "POST";
        // POST and PUT pass true, so the params become the request body.
        mSendData = true;

        return createTask(url, params);
    }

    /**
     * Creates the DELETE CallRequest.
     * @param url   URL of requested service
     * @param params parameters of the DELETE request
     * @return CallRequest representing the request
     */
    public CallRequest delete(String url,
                                     AnucPair... params) {
        mRequestMethod = "DELETE";
        mSendData = false;

        return createTask(url, params);
    }

    /**
     * Creates the PUT CallRequest.
     * @param url   URL of requested service
     * @param params Params object containing PUT request data
     * @return CallRequest representing the request
     */
    public CallRequest put(String url,
                                  AnucPair... params) {
        mRequestMethod = "PUT";
        mSendData = true;

        return createTask(url, params);
    }

    /**
     * Creates a CallRequest using custom request method.
     * Use with caution and set the sendData boolean correctly
     * in order to avoid incorrect use of query built from
     * provided params object.
     *
     * @param url URL of requested service
     * @param requestMethod RequestMethod
     * @param sendData boolean which specifies the way parameters
     *                 are being sent to a service.
     * @param params AnucPair
     * @return CallRequest representing the request
     */
    public CallRequest customRequest(String url, String requestMethod,
                                     boolean sendData, AnucPair... params) {
        // These fields stay set on the builder, so building requests from several threads at once
        // can mix up method and sendData between them.
        this.mRequestMethod = requestMethod;
        this.mSendData = sendData;

        return createTask(url, params);
    }

    /**
     * Sets the connection wrapper for the request.
     * @param wrapper AbstractConnectionWrapper implementation
     * @return  updated AnucRequestBuilder object
     */
    public AnucRequestBuilder setConnectionWrapper(AbstractConnectionWrapper wrapper) {
        this.mConnectionWrapper = wrapper;
        return this;
    }

    /**
     * Sets the data unmarshaller which handles data received within the response.
     * @param dataUnmarshaller AbstractDataUnmarschaller implementation
     * @return  updated AnucRequestBuilder object
     */
    public AnucRequestBuilder setDataUnmarschaller(AbstractDataUnmarschaller dataUnmarshaller) {
        this.mDataUnmarschaller = dataUnmarshaller;
        return this;
    }

    /**
     * Sets the callHandler for registering callbacks on certain events.
     * @param callHandler CallHandler implementation
     * @return  updated AnucRequestBuilder object
     */
    public AnucRequestBuilder setCallHandler(CallHandler callHandler) {
        this.mCallHandler = callHandler;
        return this;
    }

    /**
     * Sets the priority of the request.
     * Default priority of {@code AnucRequestBuilder} is 100.
     * @param priority int representing priority of the request
     * @return updated AnucRequestBuilder object
     */
    public AnucRequestBuilder setPriority(int priority) {
        this.mPriority = priority;
        return this;
    }

    /**
     * Sets the executor of the requests' tasks.
     * If not set, the task is executed without an explicit executor.
     * @param executor executor running the task
     * @return updated AnucRequestBuilder object
     */
    public AnucRequestBuilder setExecutor(Executor executor) {
        this.mExecutor = executor;
        return this;
    }

    /**
     * Sets the tag of the request.
     * @param tag tag of the request
     * @return updated AnucRequestBuilder object
     */
    public AnucRequestBuilder setTag(Object tag) {
        this.mTag = tag;
        return this;
    }

    /**
     * Sets configuration of underlying client. See {@link AnucConfig} for
     * configuration methods.
     *
     * @param config config of the AnucClient
     * @return updated AnucRequestBuilder object
     */
    public AnucRequestBuilder setConfig(AnucConfig config) {
        this.mConfig = config;
        return this;
    }

    /**
     * Creates the CallRequest setting up all necessary attributes.
     * @param url   URL of requested service
     * @param params parameters of the request
     * @return CallRequest representing the request
     */
    private CallRequest createTask(String url,
                                          AnucPair... params) {
        // The created default config is stored in the field, so every later request from this
        // builder shares the same config instance.
        if (mConfig == null) {
            mConfig = new AnucConfig();
        }

        AbstractConnectionWrapper wrapper = this.mConnectionWrapper;
        // Fall back to a new default connection wrapper when none was set
        if (mConnectionWrapper == null) {
            wrapper = new BasicHttpConnectionWrapper();
        }

        AbstractDataUnmarschaller unmarshaller = this.mDataUnmarschaller;
        // JSON is the default unmarshaller; like the wrapper, a new one is made for each request
        // and not stored.
        if (mDataUnmarschaller == null) {
            unmarshaller = new JsonUnmarschaller();
        }

        // The request is returned before the task finishes; its fields are fixed here, while the
        // task is linked to it later.
        CallRequest request = new CallRequest(url, mRequestMethod, mTag);

        // According to method param, the task is prepared
        AnucHandledAsyncTask task = new AnucHandledAsyncTask(mPriority, mCallHandler, request,
                mConfig, wrapper, unmarshaller, url, mRequestMethod, mSendData);
        // Without an executor the task runs through the one-argument executeMethod overload.
        if (this.mExecutor != null) {
            task.executeMethod(mExecutor, params);
        } else {
            task.executeMethod(params);
        }

        return request;
    }
}
