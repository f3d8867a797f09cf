package app.offer
