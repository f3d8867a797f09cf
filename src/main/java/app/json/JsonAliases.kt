package app.json

// The JSON classes the code imports from here are the platform's org.json ones.
typealias JsonArray = org.json.JSONArray
typealias JsonObject = org.json.JSONObject
