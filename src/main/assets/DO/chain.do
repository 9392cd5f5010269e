# chain: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
quad Particles/spark.png 1 0 800 0 0 0 -1.5 0.4 0.8 0.3 1 0.3 1 0.3 1 0.3 0
