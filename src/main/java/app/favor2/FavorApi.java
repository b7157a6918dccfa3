/*
 * Builds favor add, query and remove requests, plus a service-account lookup, from a VelreRia's
 * app id, start params and (for favor calls) frame type, executes each at once, and passes the
 * reply to the caller's IRequestListener. Boolean replies go through FavorListener, which reports
 * a null result as an UNKNOWN_ERROR failure. The service-account lookup uses an inline listener
 * that passes on only the name and reports a null response as code "-1". A null caller listener
 * makes both kinds of reply be dropped without any callback.
 */
package app.favor2;

import androidx.annotation.Nullable;

import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.AddFavorOptParam;
import com.alibaba.triver.kit.favor.FavorOptParam;
import com.alibaba.garbero.kit.favor.GetServiceAccountInfoParam;
import com.alibaba.garbero.kit.favor.GetServiceAccountResult;
import com.alibaba.triver.kit.favor.RemoveFavorOptParam;

import app.favor.AddFavorRequest;
import app.favor.IsFavorRequest;
import app.favor.RemoveFavorRequest;
import app.favor.ServiceAccountInfoListener;

/**
 * Static helpers that build a favor request for a VelreRia, run it, and adapt the reply to
 * IRequestListener. The app must not be null.
 */
public class FavorApi {
    /**
     * Always sends the delay-sync flag as false; addFavorWithFlag is the same call with the flag
     * chosen by the caller. The scene may be null.
     */
    public static void addFavor(VelreRia app, @Nullable String scene, IRequestListener<Boolean> listener){
        AddFavorOptParam param=new AddFavorOptParam(app.getAppId(),app.getStartParams(),scene,false,app.getAppFrameType());
        AddFavorRequest request=new AddFavorRequest(param,new FavorListener(listener));
        request.execute();
    }
    public static void addFavorWithFlag(VelreRia app, @Nullable String scene,boolean isDelaySync, IRequestListener<Boolean> listener){
        AddFavorOptParam param=new AddFavorOptParam(app.getAppId(),app.getStartParams(),scene,isDelaySync,app.getAppFrameType());
        AddFavorRequest request=new AddFavorRequest(param,new FavorListener(listener));
        request.execute();
    }
    /**
     * Query takes no scene or delay flag; the Boolean reply reaches the listener through
     * FavorListener, so a null reply becomes a failure.
     */
    public static void queryFavor(VelreRia app, IRequestListener<Boolean> listener){
        FavorOptParam param=new FavorOptParam(app.getAppId(),app.getStartParams(),app.getAppFrameType());
        IsFavorRequest request=new IsFavorRequest(param,new FavorListener(listener));
        request.execute();
    }

    /**
     * Unlike the favor calls, the parameter carries only app id and start params, with no frame
     * type.
     */
    public static void getServiceAccountName(VelreRia app, IRequestListener<String> listener){
        GetServiceAccountInfoParam param = new GetServiceAccountInfoParam(app.getAppId(), app.getStartParams());
        ServiceAccountInfoListener request = new ServiceAccountInfoListener(param, new CommonListener<GetServiceAccountResult, GetServiceAccountResult>() {
            @Override
            public void onFailure(String errorCode, String msg, GetServiceAccountResult getServiceAccountResult) {
                if (listener != null) {
                    listener.onFailure(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(GetServiceAccountResult getServiceAccountResult) {
                if (listener != null) {
                    // A success callback with a null result is turned into onFailure("-1",
                    // "response null"), so a non-null listener never gets onSuccess with nothing
                    // to read.
                    if (getServiceAccountResult != null) {
                        listener.onSuccess(getServiceAccountResult.getName());
                    } else {
                        listener.onFailure("-1", "response null");
                    }
                }
            }
        });
        request.execute();
    }

    /**
     * Same as removeFavorWithFlag with the delay-sync flag fixed to false.
     */
    public static void removeFavor(VelreRia app,IRequestListener<Boolean> listener){
        RemoveFavorOptParam param=new RemoveFavorOptParam(app.getAppId(),app.getStartParams(),false,app.getAppFrameType());
        RemoveFavorRequest request=new RemoveFavorRequest(param,new FavorListener(listener));
        request.execute();
    }

    public static void removeFavorWithFlag(VelreRia app,boolean isDelaySync,IRequestListener<Boolean> listener){
        RemoveFavorOptParam param=new RemoveFavorOptParam(app.getAppId(),app.getStartParams(),isDelaySync,app.getAppFrameType());
        RemoveFavorRequest request=new RemoveFavorRequest(param,new FavorListener(listener));
        request.execute();
    }

    /**
     * Adapts CommonListener<Boolean, Boolean> to IRequestListener<Boolean>; the wrapped listener
     * is a public field and may be null, in which case every callback is ignored.
     */
    public static class FavorListener implements CommonListener<Boolean,Boolean> {
        public IRequestListener<Boolean> listener;
        public FavorListener(IRequestListener<Boolean> listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(String errorCode, String msg, Boolean favorResult) {
            if (listener!=null){
                listener.onFailure(errorCode,msg);
            }
        }

        @Override
        public void onSuccess(Boolean favorResult) {
            if (listener!=null){
                // A null Boolean is reported as onFailure("UNKNOWN_ERROR", "") rather than passed
                // on, so callers never unbox a null success value.
                if (favorResult!=null){
                    listener.onSuccess(favorResult);
                }else {
                    listener.onFailure("UNKNOWN_ERROR","");
                }

            }
        }
    }
}
