/*
 * Sends the app's own request classes through the ApiService singleton and checks which listener
 * callback fires. Each test waits for one event and asserts that exactly one arrived. Success
 * yields the typed response, a server error yields its status code, and a refused connection
 * yields the network error text.
 */
package cz.obrirel.sauto.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cz.obrirel.sauto.AppTestSupport;
import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.request.DetailRequest;
import cz.obrirel.sauto.api.request.ListCategoriesRequest;
import cz.obrirel.sauto.api.response.DetailResponse;
import cz.obrirel.sauto.api.response.GetFilterValuesResponse;
import cz.obrirel.sauto.api.response.Response;
import eu.inmite.android.fw.SL;

/** Requests of the app's own classes through ApiService and RequestQueue to the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /** Records what reaches the listener. */
    static class Recorder<T extends Response> extends ApiService.CallApiListener<T> {
        /**
         * Each callback appends one entry, and its type tells which callback ran: the response
         * object, an Integer status code, or the error message string.
         */
        final List<Object> events = new ArrayList<>();

        @Override
        public void onApiCallResponse(T response) {
            events.add(response);
        }

        @Override
        public void onApiCallRequestError(int responseCode, String message) {
            events.add(responseCode);
        }

        @Override
        public void onApiCallConnectionError(ApiService.Error error) {
            events.add(error.getMessage());
        }
    }

    private static <T extends Response> Object call(cz.obrirel.sauto.api.request.Request request) {
        Recorder<T> recorder = new Recorder<>();
        SL.get(RuntimeEnvironment.getApplication(), ApiService.class).callApi(request, recorder);
        AppTestSupport.waitUntil(() -> !recorder.events.isEmpty());
        // Exactly one event must arrive, so no request may produce two callbacks.
        assertEquals(1, recorder.events.size());
        return recorder.events.get(0);
    }

    @Test
    public void answerReachesTheListenerBoundToTheResponseClass() {
        AppTestSupport.server();
        GetFilterValuesResponse response = (GetFilterValuesResponse) call(new ListCategoriesRequest());
        List<String> names = new ArrayList<>();
        for (GetFilterValuesResponse.Item item : response.getItems()) {
            names.add(item.getName());
        }
        assertEquals(List.of("Osobní", "Užitková", "Motorky"), names);
    }

    @Test
    public void serverFaultArrivesAsRequestError() {
        AppTestSupport.server();
        // The stub server answers 404 for ad id 1, which must arrive as a request error carrying
        // that code.
        assertEquals(404, call(new DetailRequest(1L)));
    }

    @Test
    public void refusedConnectionArrivesAsConnectionErrorWithNetworkText() {
        // With the server stopped, the connection is refused, so the message is the app's network
        // error string.
        AppTestSupport.stopServer();
        Object event = call(new DetailRequest(5625673L));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_network_error), event);
        assertTrue(event instanceof String);
    }
}
