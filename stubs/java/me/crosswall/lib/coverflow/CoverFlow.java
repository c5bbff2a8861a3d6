// Stand-in for me.crosswall.lib.coverflow.CoverFlow (Android-Coverflow), which no registry serves
// here: a small replacement written from the app's calls.
package me.crosswall.lib.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A cover-flow look for a ViewPager: pages shrink as they move away from the centre. */
public final class CoverFlow {

    private CoverFlow() {
    }

    /**
     * Sets up the ViewPager given to with(): scale is how much a page one place off the centre
     * shrinks (0.3 leaves it at 70 %), pagerMargin the gap in pixels between pages, and spaceSize
     * how far in pixels such a page is moved away from the centre page on top of that gap.
     */
    public static final class Builder {

        private ViewPager viewPager;
        private float scale;
        private float pagerMargin;
        private float spaceSize;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public void build() {
            if (viewPager == null) {
                throw new IllegalStateException("CoverFlow.Builder needs a ViewPager: call with() first");
            }
            final float pageScale = scale;
            final float space = spaceSize;
            viewPager.setPageMargin((int) pagerMargin);
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    float distance = Math.min(1f, Math.abs(position));
                    float pageSize = 1f - pageScale * distance;
                    page.setScaleX(pageSize);
                    page.setScaleY(pageSize);
                    page.setTranslationX(Math.signum(position) * distance * space);
                }
            });
        }
    }
}
