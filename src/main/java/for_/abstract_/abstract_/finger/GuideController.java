/*
 * Show and dismiss contract for the finger guide, implemented by FingerGuideToast.
 */
package for_.abstract_.abstract_.finger;

public interface GuideController {

    void dismiss();

    void show();
}
