// Stand-in for the maker's request library (ir.bpadashi.requester), written from its callers: what
// a request tells its caller, always on the main thread.
package ir.bpadashi.requester;

import ir.bpadashi.requester.model.ParentContext;
import ir.bpadashi.requester.model.ResponseString;

public interface RequestHandler {
    /** Before the request is sent. */
    void onStart();

    /** The answer's text, whatever its status. */
    void onResponse(ParentContext context, ResponseString stringResponse);

    /** A 2xx answer: the mapped object (a List of the map class for a JSON array), or the text. */
    void onSuccess(ParentContext context, Object response, int statusCode, boolean isCached);

    /** No answer, an answer that is not 2xx, or JSON that does not map: the answer's text in message. */
    void onError(ParentContext context, Exception error, String statusCode, String message);

    /** Answers are not cached here, so this is never called. */
    void onCache(ParentContext context, Object cacheResponse);
}
