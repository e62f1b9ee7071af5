// Stand-in for the maker's request library (ir.bpadashi.requester), written from its callers: the
// HTTP method of a request.
package ir.bpadashi.requester.statics;

public enum RequestMethod {
    POST
}
