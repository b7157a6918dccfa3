// Stand-in for the mtop gateway SDK (no registry serves it): the callbacks of a request.
package mtopsdk.mtop.common;

public interface MtopCallback {

    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent mtopFinishEvent, Object context);
    }
}
