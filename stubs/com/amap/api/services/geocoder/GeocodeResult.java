// Stand-in for the AMap search SDK's GeocodeResult (address-to-point); the code never starts such
// a search, it only receives the type in its listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
