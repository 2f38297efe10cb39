package unnamed;

/** The order whose chat screen is in front; null while no chat is resumed. */
public final class ChatState {
    private static final ChatState INSTANCE = new ChatState();
    public String currentOrderId;

    public static ChatState getInstance() {
        return INSTANCE;
    }
}
