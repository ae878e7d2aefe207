/*
 * Holds a pair of int overlay values, set_overlay and show_overlay, with plain getters and
 * setters.
 */
package com.mirolio.removetouchretouch.Model;

public class OverlayModel {
        public int set_overlay;
        public int show_overlay;

        /**
         * The constructor takes show_overlay first, the reverse of the field declaration order.
         */
        public OverlayModel(int show_overlay, int set_overlay) {
                this.show_overlay = show_overlay;
                this.set_overlay = set_overlay;
        }

        public int getSet_overlay() {
                return set_overlay;
        }

        public int getShow_overlay() {
                return show_overlay;
        }

        public void setSet_overlay(int set_overlay) {
                this.set_overlay = set_overlay;
        }

        public void setShow_overlay(int show_overlay) {
                this.show_overlay = show_overlay;
        }
}
