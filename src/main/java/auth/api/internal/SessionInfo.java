/*
 * A generated-style message holding a count, a kind and a state (both stored as enum numbers) and
 * a token string that starts empty. The static initializer creates and registers a default
 * instance, which newBuilder and getDefaultInstance use. Static setters write fields straight into
 * a given instance; setToken rejects null with NullPointerException through getClass. dispatch
 * answers the base class's numbered requests.
 */
package auth.api.internal;

public final class SessionInfo extends ProtoMessage<SessionInfo, SessionInfoBuilder> implements MessageContract {
    private static final SessionInfo DEFAULT_INSTANCE;
    private int count;
    private int kind;
    private int state;
    private String token = "";

    static {
        SessionInfo sessionInfo = new SessionInfo();
        DEFAULT_INSTANCE = sessionInfo;
        ProtoMessage.registerDefaultInstance(SessionInfo.class, sessionInfo);
    }

    public static SessionInfoBuilder newBuilder() {
        return (SessionInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setToken(SessionInfo sessionInfo, String str) {
        str.getClass();
        sessionInfo.token = str;
    }

    public static void setState(SessionInfo sessionInfo, SessionStateType stateType) {
        sessionInfo.state = stateType.getNumber();
    }

    public static void setKind(SessionInfo sessionInfo, SessionKind sessionKind) {
        sessionInfo.kind = sessionKind.getNumber();
    }

    public static void setCount(SessionInfo sessionInfo, int count) {
        sessionInfo.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public static SessionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Generated-message operations, selected by index.
    @Override
    public final Object dispatch(int methodId, Object argument, Object extra) {
        // Mapping by methodId: 1 gives the byte 1, 3 gives the schema info, 4 a new empty message,
        // 5 a new builder and 6 the shared default instance; 2 and any other id give null.
        int index = methodId - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    if (index != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new SessionInfoBuilder(null);
            }
            return new SessionInfo();
        }
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
    }
}
