// Stand-in for LWJGL's GLFW: there is no window, input modes are only recorded (the real LWJGL needs the game's window).
package org.lwjgl.glfw;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
public class GLFW {
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0, GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_CURSOR = 0x00033001, GLFW_CURSOR_NORMAL = 0x00034001, GLFW_CURSOR_HIDDEN = 0x00034002;
    private static final Map<String, Integer> MODES = new ConcurrentHashMap<>();
    public static void glfwSetInputMode(long window, int mode, int value) { MODES.put(window + ":" + mode, value); }
    public static int glfwGetInputMode(long window, int mode) { return MODES.getOrDefault(window + ":" + mode, mode == GLFW_CURSOR ? GLFW_CURSOR_NORMAL : 0); }
}
