/*
 * Screen-view analytics contract with one method per app screen, plus Proxy, a composite that
 * forwards every call to a list of registered backends. AnalyticsModule builds a Proxy holding the
 * Google Analytics and Amplitude implementations and exposes it as the single Analytics binding.
 * Callers report a screen once, and each backend records it in its own format. Implementations
 * decide which screen name is sent for each method.
 */
package com.pelnorix.cardif.analytics;

import java.util.ArrayList;
import java.util.List;

public interface Analytics {

    /**
     * Each method reports one screen view, taking no arguments and returning nothing;
     * implementations map it to a fixed name.
     */
    void openLeaderBoard();

    void openProfile();

    void openTimeline();

    void openRegistration();

    void openOther();

    void openStatistics();

    void openProfileSettings();

    void openStatisticsDetails();

    void openChat();

    void openLogin();

    void openChatDocument();

    void openMyAuto();

    void openPasswordRecovery();

    void openErrorDetails();

    void openErrorStatistics();

    void openMaintenanceService();

    void openTripDetails();

    void openVin();

    void openPasswordSet();

    void openManual();

    void openSurvey();

    void openODBAgreement();

    void openEventOnMap();


    /**
     * Composite that forwards each call to the registered servers in the order they were added,
     * synchronously on the caller's thread. With no servers, every call is a no-op. A server added
     * twice receives each event twice. An exception thrown by one server stops the loop, so
     * servers later in the list miss that event.
     */
    class Proxy implements Analytics {

        /**
         * Backends in call order. There is no removal, so a server stays for the lifetime of the
         * Proxy.
         */
        private List<Analytics> servers = new ArrayList<>();

        /**
         * Appends without checking for null or duplicates; a null server would make the next
         * forwarded call throw NullPointerException.
         */
        public void addServer(Analytics server) {
            servers.add(server);
        }

        @Override
        public void openLeaderBoard() {
            for (Analytics server : servers) {
                server.openLeaderBoard();
            }
        }

        @Override
        public void openProfile() {
            for (Analytics server : servers) {
                server.openProfile();
            }
        }

        @Override
        public void openTimeline() {
            for (Analytics server : servers) {
                server.openTimeline();
            }
        }

        @Override
        public void openRegistration() {
            for (Analytics server : servers) {
                server.openRegistration();
            }
        }

        @Override
        public void openOther() {
            for (Analytics server : servers) {
                server.openOther();
            }
        }

        @Override
        public void openStatistics() {
            for (Analytics server : servers) {
                server.openStatistics();
            }
        }

        @Override
        public void openProfileSettings() {
            for (Analytics server : servers) {
                server.openProfileSettings();
            }
        }

        @Override
        public void openStatisticsDetails() {
            for (Analytics server : servers) {
                server.openStatisticsDetails();
            }
        }

        @Override
        public void openChat() {
            for (Analytics server : servers) {
                server.openChat();
            }
        }

        @Override
        public void openLogin() {
            for (Analytics server : servers) {
                server.openLogin();
            }
        }

        @Override
        public void openChatDocument() {
            for (Analytics server : servers) {
                server.openChatDocument();
            }
        }

        @Override
        public void openMyAuto() {
            for (Analytics server : servers) {
                server.openMyAuto();
            }
        }

        @Override
        public void openPasswordRecovery() {
            for (Analytics server : servers) {
                server.openPasswordRecovery();
            }
        }

        @Override
        public void openErrorDetails() {
            for (Analytics server : servers) {
                server.openErrorDetails();
            }
        }

        @Override
        public void openErrorStatistics() {
            for (Analytics server : servers) {
                server.openErrorStatistics();
            }
        }

        @Override
        public void openMaintenanceService() {
            for (Analytics server : servers) {
                server.openMaintenanceService();
            }
        }

        @Override
        public void openTripDetails() {
            for (Analytics server : servers) {
                server.openTripDetails();
            }
        }

        @Override
        public void openVin() {
            for (Analytics server : servers) {
                server.openVin();
            }
        }

        @Override
        public void openPasswordSet() {

        }

        @Override
        public void openManual() {
            for (Analytics server : servers) {
                server.openManual();
            }
        }

        @Override
        public void openSurvey() {
            for (Analytics server : servers) {
                server.openSurvey();
            }
        }

        @Override
        public void openODBAgreement() {
            for (Analytics server : servers) {
                server.openODBAgreement();
            }
        }

        @Override
        public void openEventOnMap() {
            for (Analytics server : servers) {
                server.openEventOnMap();
            }
        }

    }

}
