/*
 * RxJava consumer that steps the held carousel once per emitted item and ignores the item itself:
 * action 0 scrolls to the previous page, and every other action value scrolls to the next.
 */
package com.obtalor.oneroof.view;

import io.reactivex.functions.Consumer;

public final class CarouselConsumer implements Consumer {
    public final int action;
    public final CarouselView carouselView;

    public CarouselConsumer(CarouselView carouselView, int i) {
        this.action = i;
        this.carouselView = carouselView;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                this.carouselView.scrollToPrevious();
                return;
            default:
                this.carouselView.scrollToNext();
                return;
        }
    }
}
