// Stand-in for LWJGL's GLFW: there is no window, input mode changes are only printed (the real LWJGL needs the game's window).
package org.lwjgl.glfw;
public class GLFW {
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0, GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_CURSOR = 0x00033001, GLFW_CURSOR_NORMAL = 0x00034001, GLFW_CURSOR_HIDDEN = 0x00034002;
    public static void glfwSetInputMode(long window, int mode, int value) { System.out.printf("[glfw] input mode 0x%x = 0x%x%n", mode, value); }
}
