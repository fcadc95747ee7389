// Stand-in for Forge's InputEvent (the real one can't be had here).
package net.minecraftforge.client.event;
public class InputEvent extends net.minecraftforge.eventbus.api.Event {
    public static class MouseButton extends InputEvent {
        /**
         * Holds no modifier bits, unlike Forge's event, which also carries modifiers.
         */
        private final int button, action;
        public MouseButton(int button, int action) { this.button = button; this.action = action; }
        public int getButton() { return button; }
        public int getAction() { return action; }
        @net.minecraftforge.eventbus.api.Cancelable
        public static class Pre extends MouseButton {
            public Pre(int button, int action) { super(button, action); }
        }
    }
    public static class Key extends InputEvent {
        private final int key, scanCode, action;
        public Key(int key, int scanCode, int action) { this.key = key; this.scanCode = scanCode; this.action = action; }
        public int getKey() { return key; }
        public int getScanCode() { return scanCode; }
        public int getAction() { return action; }
    }
}
