#!/usr/bin/env python3
"""Bundled city data for CityDataLoader.initBundledCityData: assets/city/release/<city>.zip holds one
file, a JSON array of Station objects (store_id, store_name, address, lat, lng, car_count, free,
park_money, support_type, image, fence). Made from the backend stand-in's stations of that city, so
the nearby answer's store ids are found in the local list (NearByStationReposity.initShowStore)."""
import json, os, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
data = json.load(open(os.path.join(root, 'stubs/standin/backend/backend-data.json'), encoding='utf-8'))
keys = ['store_id', 'store_name', 'address', 'lat', 'lng', 'car_count', 'free', 'park_money', 'support_type', 'image', 'fence']
for city in sys.argv[1:] or ['北京市']:
    stations = [{k: s[k] for k in keys if k in s} for s in data['stations'] if s.get('city') == city]
    out = os.path.join(root, 'src/main/assets/city/release', city + '.zip')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
        z.writestr(city + '.json', json.dumps(stations, ensure_ascii=False))
    print(out, len(stations), 'stations')
