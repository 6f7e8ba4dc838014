package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/**
 * The home screen cards, each paired with the event it belongs to.
 */
public class CardsToBeDisplayedModel {

    private List<CardToBeDisplayedBean> cardsTobeDisplayed;

    public List<CardToBeDisplayedBean> getCardsTobeDisplayed() {
        return cardsTobeDisplayed;
    }

    public void setCardsTobeDisplayed(List<CardToBeDisplayedBean> cardsTobeDisplayed) {
        this.cardsTobeDisplayed = cardsTobeDisplayed;
    }

    public static class CardToBeDisplayedBean {

        private Sync_RqProcessResponseModel.CardBean card;
        private Sync_RqProcessResponseModel.AppEventBean event;

        public Sync_RqProcessResponseModel.CardBean getCard() {
            return card;
        }

        public void setCard(Sync_RqProcessResponseModel.CardBean card) {
            this.card = card;
        }

        public Sync_RqProcessResponseModel.AppEventBean getEvent() {
            return event;
        }

        public void setEvent(Sync_RqProcessResponseModel.AppEventBean event) {
            this.event = event;
        }
    }
}
