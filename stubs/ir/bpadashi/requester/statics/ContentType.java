// Stand-in for the maker's request library (ir.bpadashi.requester), written from its callers: how
// the answer is read, JSON mapped by Gson or TEXT as it is.
package ir.bpadashi.requester.statics;

public enum ContentType {
    JSON, TEXT
}
