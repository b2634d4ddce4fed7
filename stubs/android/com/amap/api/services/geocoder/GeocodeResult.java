// Stand-in for the Amap (AutoNavi) Search SDK: com.amap.api.services.geocoder.GeocodeResult (the app never asks for one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
