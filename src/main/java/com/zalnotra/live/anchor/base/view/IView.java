package com.zalnotra.live.anchor.base.view;

/** A live screen's view, the side a presenter reports to. */
public interface IView {
}
