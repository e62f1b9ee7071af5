/*
 * Holds a single static flag shared across the whole process.
 */
package ir.norvarel.music.app.services;

/**
 * isRun is set while a send runs; past sends cannot be deleted meanwhile.
 */
public class ServicesSend {
    public static boolean isRun;
}
