// Stand-in for the maker's request library (ir.bpadashi.requester), written from its callers: the
// answer's text as the server sent it.
package ir.bpadashi.requester.model;

public class ResponseString {
    private final String response;

    public ResponseString(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
