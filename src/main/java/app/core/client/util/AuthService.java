package app.core.client.util;

import android.content.Context;

import app.util.AmplifyUtil;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Sign-in against the Cognito user pool.
 */
public final class AuthService {

    private AuthService() {
    }

    /**
     * Coroutine block that signs the user in; the outcome reaches the handler's callbacks. The
     * last constructor argument is the continuation of the launching coroutine, which the block
     * does not need.
     */
    public static final class LoginTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public final Context context;
        public final String username;
        public final String password;
        public final AuthenticationHandler handler;

        public LoginTask(Context context, String username, String password, AuthenticationHandler handler,
                Continuation<?> continuation) {
            this.context = context;
            this.username = username;
            this.password = password;
            this.handler = handler;
        }

        @Override
        public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
            AmplifyUtil.INSTANCE.login(context, username, password, handler);
            return Unit.INSTANCE;
        }
    }
}
