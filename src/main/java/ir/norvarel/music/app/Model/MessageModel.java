package ir.norvarel.music.app.Model;

/**
 * Map class of the setboard request, whose text answer is not read.
 */
public class MessageModel {
}
