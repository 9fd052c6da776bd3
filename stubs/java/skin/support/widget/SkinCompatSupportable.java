/*
 * Stand-in for skin-support's skin.support.widget.SkinCompatSupportable (the skin-support library,
 * which no registry serves): a view or screen that re-reads its colours when the skin changes.
 */
package skin.support.widget;

public interface SkinCompatSupportable {

    /**
     * Called by {@link skin.support.SkinCompatManager} after the skin changed.
     */
    void applySkin();
}
