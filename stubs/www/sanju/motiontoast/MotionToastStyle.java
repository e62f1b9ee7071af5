// Stand-in for MotionToast's MotionToastStyle (www.sanju.motiontoast), which cannot be had: the kind
// of message a toast shows.
package www.sanju.motiontoast;

public enum MotionToastStyle {
    SUCCESS,
    ERROR,
    WARNING,
    INFO,
    DELETE
}
