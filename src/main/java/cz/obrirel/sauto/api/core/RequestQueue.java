/*
 * Runs API requests on parallel AsyncTasks and hands each result to ApiService.processResponse, or
 * a failure to processError. add first looks in a ten-entry in-memory LRU cache under the
 * request's cache key. On a miss it attaches the listener to an in-flight request with the same
 * key, and only otherwise starts a Task. In the background, the Task either fills a DbResponse
 * locally or calls the FRPC server and binds the returned map to the request's response class.
 * onPostExecute then, on the main thread, clears the in-flight entry, caches OK responses and
 * notifies every waiting listener. add and onPostExecute both lock mCurrentRequests, and that lock
 * also guards the cache.
 */
package cz.obrirel.sauto.api.core;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.collection.LruCache;

import cz.obrirel.frpc.FrpcClient;
import cz.obrirel.frpc.FrpcConfig;
import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.request.Request;
import cz.obrirel.sauto.api.request.db.DbRequest;
import cz.obrirel.sauto.api.response.DbResponse;
import cz.obrirel.sauto.api.response.Response;
import cz.obrirel.sauto.service.ApiService;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.helper.AsyncTaskExecutionHelper;
import eu.inmite.frpc.binding.FrpcBinding;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Request queue, jednoduchý Java frontent pro zpracovávání FRPC requestů
 * <p/>
 * Každý request je zpracován paralelně ve vlastním AsyncTasku. Zároveň je udržována mapa běžících
 * requestů, pokud tuto mapu obsahuje, a dostane stejný request, tak přidá jeho listener k běžícímu
 * requestu a počká.
 */
public class RequestQueue {
    private final ApiService mApiService;
    private final FrpcBinding mBinding;

    FrpcConfig mFrpcConfig;
    /**
     * Each worker thread lazily builds its own FrpcClient from mFrpcConfig on its first get(), so
     * no client is shared between threads; mFrpcConfig is set in the constructor before any task
     * can run.
     */
    private final ThreadLocal<FrpcClient> mLocalFrpClient = new ThreadLocal<FrpcClient>() {
        @Override
        protected FrpcClient initialValue() {
            return new FrpcClient(mFrpcConfig);
        }
    };


    /**
     * In-flight items keyed by cache key; a request whose key is null is never stored here, so it
     * is never merged with another.
     */
    private final Map<String, RequestQueueItem> mCurrentRequests = new LinkedHashMap<String, RequestQueueItem>();

    /**
     * Keeps at most MEMORY_CACHE_RESPONSE_COUNT responses and evicts the least recently used one
     * first.
     */
    LruCache<String, Response> mMemoryCache;

    private final static int MEMORY_CACHE_RESPONSE_COUNT = 10;

    public RequestQueue(ApiService apiService) {
        mApiService = apiService;
        mMemoryCache = new LruCache<>(MEMORY_CACHE_RESPONSE_COUNT);
        mBinding = new FrpcBinding();
        // Host, port and path come from a string resource; Uri.getPort gives -1 when the URL names
        // no port, and that value is passed on unchanged.
        Uri url = Uri.parse(App.getInstance().getString(R.string.config_server_url));
        mFrpcConfig = new FrpcConfig(url.getHost(), url.getPort(), url.getPath());
    }

    /**
     * Metoda vloží do fronty požadavek, pokud je odpověď v cache, tak ji doručí listeneru, pokud ne, je
     * požadavek spuštěn paralelně, nebo připojen k již běžícímu stejnému požadavku
     *
     * @param request  požadavek, který se má zpracovat
     * @param listener instance CallApiListener, který je informován o výsledku operace.
     */
    public void add(Request request, ApiService.CallApiListener listener) {
        synchronized (mCurrentRequests) {
            // A cache hit is delivered right away on the caller's thread while the lock is held,
            // and no task is started.
            if (request.getCacheKey() != null) {
                Response response = mMemoryCache.get(request.getCacheKey());
                if (response != null) {
                    mApiService.processResponse(response, listener, request);
                    return;
                }
            }
            RequestQueueItem requestQueueItem;
            // A duplicate only adds its listener; this request object is dropped, so its
            // onFinishOnBackground never runs. Example: two identical calls while the first is
            // running give one server call and two notified listeners.
            if (request.getCacheKey() != null && mCurrentRequests.containsKey(request.getCacheKey())) {
                mCurrentRequests.get(request.getCacheKey()).addListener(listener);
            } else {
                requestQueueItem = new RequestQueueItem(request, listener);
                if (request.getCacheKey() != null) {
                    mCurrentRequests.put(request.getCacheKey(), requestQueueItem);
                }
                // Started inside the lock, so the in-flight entry already exists before the task
                // can finish and remove it.
                AsyncTaskExecutionHelper.executeParallel(new Task(), requestQueueItem);
            }
        }
    }

    public class Task extends AsyncTask<RequestQueueItem, Void, Response> {

        RequestQueueItem mRequestQueueItem;
        /**
         * Set in the background when the call throws, and read in onPostExecute when the result is
         * null.
         */
        Exception ex;

        @Override
        protected Response doInBackground(RequestQueueItem... params) {
            try {
                mRequestQueueItem = params[0];

                // A DbRequest never reaches the network; status 200 is preset before onDbExecute
                // fills the response.
                if (mRequestQueueItem.getRequest() instanceof DbRequest) {
                    DbRequest dbRequest = (DbRequest) mRequestQueueItem.getRequest();
                    DbResponse response = new DbResponse();
                    response.setStatus(200L);
                    dbRequest.onDbExecute(response);
                    return response;
                } else {
                    // A result that is not a map throws ClassCastException here, which the catch
                    // below turns into an error; onFinishOnBackground runs on this worker thread
                    // before delivery.
                    HashMap responseMap = (HashMap) mLocalFrpClient.get().call(mRequestQueueItem.getRequest().getMethod(), mRequestQueueItem.getRequest().getArguments());

                    Response response = mBinding.read(mRequestQueueItem.getRequest().getResponseClass(), responseMap);
                    mRequestQueueItem.getRequest().onFinishOnBackground(response);
                    return response;
                }
            } catch (Exception e) {
                ex = e;
            }

            // A null result tells onPostExecute to report ex to every listener.
            return null;
        }

        @Override
        protected void onPostExecute(Response aResponse) {
            synchronized (mCurrentRequests) {
                // A null key removes nothing, since add never stores one.
                mCurrentRequests.remove(mRequestQueueItem.getCacheKey());
                if (aResponse != null) {
                    for (ApiService.CallApiListener listener : mRequestQueueItem.getListeners()) {
                        // Only OK responses are cached; not-OK ones still go to every listener.
                        if (aResponse.isOK()) {
                            if (mRequestQueueItem.getCacheKey() != null) {
                                // neno null object, pouzi cache
                                mMemoryCache.put(mRequestQueueItem.getCacheKey(), aResponse);
                            }
                        }
                        mApiService.processResponse(aResponse, listener, mRequestQueueItem.getRequest());
                    }
                } else {
                    for (ApiService.CallApiListener listener : mRequestQueueItem.getListeners()) {
                        mApiService.processError(ex, listener);
                    }

                }
            }
        }
    }

    /**
     * One running request plus all listeners waiting for it; the list is only changed or read
     * under the mCurrentRequests lock.
     */
    public class RequestQueueItem {

        Request mRequest;
        List<ApiService.CallApiListener> mListeners = new LinkedList<>();

        public RequestQueueItem(Request request, ApiService.CallApiListener listener) {
            this.mRequest = request;
            this.mListeners.add(listener);
        }

        public String getCacheKey() {
            return mRequest.getCacheKey();
        }

        public Request getRequest() {
            return mRequest;
        }

        public List<ApiService.CallApiListener> getListeners() {
            return mListeners;
        }

        public void addListener(ApiService.CallApiListener listener) {
            mListeners.add(listener);
        }
    }
}
